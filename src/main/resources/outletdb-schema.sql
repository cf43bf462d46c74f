-- The tables of the outletdb entities, created where missing. Ids from IdGenerator are
-- AUTO_INCREMENT; area ids come from NextIdGenerator (the next after the highest).
CREATE TABLE IF NOT EXISTS client (
  client_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  update_timestamp DATETIME(3)
);
CREATE TABLE IF NOT EXISTS venue (
  venue_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  active TINYINT(1),
  offline_check_enabled TINYINT(1),
  client_id BIGINT,
  update_timestamp DATETIME(3)
);
CREATE TABLE IF NOT EXISTS area (
  area_id BIGINT PRIMARY KEY,
  name VARCHAR(200),
  width INT,
  depth INT,
  background TEXT,
  max_covers INT,
  max_reservations INT,
  active TINYINT(1),
  venue_id BIGINT,
  update_timestamp DATETIME(3)
);
CREATE TABLE IF NOT EXISTS resource (
  resource_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  area_id BIGINT,
  update_timestamp DATETIME(3)
);
CREATE TABLE IF NOT EXISTS template (
  template_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  area_id BIGINT,
  update_timestamp DATETIME(3)
);
CREATE TABLE IF NOT EXISTS layout (
  layout_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  date DATE,
  template_id BIGINT,
  resources_xml TEXT,
  area_id BIGINT,
  update_source BIGINT,
  update_timestamp DATETIME(3)
);
CREATE TABLE IF NOT EXISTS host (
  host_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  venue_id BIGINT,
  host_name VARCHAR(50),
  host_initial VARCHAR(10),
  access_code VARCHAR(255),
  active TINYINT(1),
  update_timestamp DATETIME(3)
);
CREATE TABLE IF NOT EXISTS role (
  role_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  role VARCHAR(100),
  venue_id BIGINT,
  update_timestamp DATETIME(3)
);
CREATE TABLE IF NOT EXISTS permission (
  permission_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  permission VARCHAR(255),
  update_timestamp DATETIME(3)
);
CREATE TABLE IF NOT EXISTS role_permission (
  role_id BIGINT NOT NULL,
  permission_id BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS host_role (
  host_id BIGINT NOT NULL,
  role_id BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS permission_group (
  group_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  update_timestamp DATETIME(3)
);
CREATE TABLE IF NOT EXISTS venue_comment (
  comment_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  venue_id BIGINT,
  comment TEXT,
  update_timestamp DATETIME(3)
);
CREATE TABLE IF NOT EXISTS venue_visit_attribute (
  attribute_id INT AUTO_INCREMENT PRIMARY KEY,
  venue_id BIGINT,
  web_active TINYINT(1),
  name VARCHAR(255),
  update_timestamp DATETIME(3)
);
