INSERT INTO matrix_products VALUES(1,1);
INSERT INTO matrix_products VALUES(2,2);
INSERT INTO matrix_products VALUES(2,3);
INSERT INTO matrix_products VALUES(3,4);
INSERT INTO matrix_products VALUES(4,5);
INSERT INTO matrix_products VALUES(5,6);
INSERT INTO matrix_products VALUES(6,7);
