-- Tables of the app's server, as the stand-in in stubs/ creates them; no rows.
CREATE TABLE category (
    categoryid INT AUTO_INCREMENT PRIMARY KEY,
    categoryname VARCHAR(255),
    isdeleted CHAR(1)
);

CREATE TABLE images (
    id INT AUTO_INCREMENT PRIMARY KEY,
    image_name VARCHAR(255),
    categoryid INT,
    images VARCHAR(255),
    adminid INT,
    likes INT DEFAULT 0,
    thumbname VARCHAR(255),
    description VARCHAR(4000),
    types CHAR(1),
    isdeleted CHAR(1)
);

CREATE TABLE adminlogin (
    id INT AUTO_INCREMENT PRIMARY KEY,
    adminname VARCHAR(255),
    images VARCHAR(255)
);
