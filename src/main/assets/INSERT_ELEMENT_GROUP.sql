INSERT INTO element_group VALUES(0,'metal');
INSERT INTO element_group VALUES(1,'nonmetal');
INSERT INTO element_group VALUES(2,'metalloid');
INSERT INTO element_group VALUES(3,'noble gas');
