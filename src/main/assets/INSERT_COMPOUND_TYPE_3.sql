INSERT INTO compound_type_3 VALUES(10,10,-1,8);
INSERT INTO compound_type_3 VALUES(11,11,-2,6);
