INSERT INTO compound_type_2 VALUES(1,1,-2,'tlenek');
INSERT INTO compound_type_2 VALUES(2,2,-1,'chlorek');
INSERT INTO compound_type_2 VALUES(3,3,-1,'wodorek');
INSERT INTO compound_type_2 VALUES(4,3,1,'wodorek');
