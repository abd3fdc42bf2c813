INSERT INTO compound_element VALUES(1,8,NULL,1,-2,1,1);
INSERT INTO compound_element VALUES(2,17,NULL,1,-1,1,1);
INSERT INTO compound_element VALUES(3,1,NULL,1,-1,1,1);
INSERT INTO compound_element VALUES(4,8,10,1,-2,1,1);
INSERT INTO compound_element VALUES(5,1,10,1,1,1,2);
INSERT INTO compound_element VALUES(6,16,11,1,6,1,1);
INSERT INTO compound_element VALUES(7,8,11,1,-2,4,2);
