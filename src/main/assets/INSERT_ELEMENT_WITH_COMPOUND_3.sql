INSERT INTO element_with_compound VALUES(400,11,1,0,10);
INSERT INTO element_with_compound VALUES(1447,1,1,0,11);
INSERT INTO element_with_compound VALUES(1448,11,1,0,11);
