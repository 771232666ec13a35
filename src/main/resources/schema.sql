CREATE TABLE IF NOT EXISTS biz_base_area (
    id INT AUTO_INCREMENT PRIMARY KEY,
    area_name VARCHAR(255),
    area_code VARCHAR(255),
    parent_code VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS biz_base_stage (
    id INT AUTO_INCREMENT PRIMARY KEY,
    sort VARCHAR(255),
    stage_code VARCHAR(255),
    stage_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS biz_farm (
    id INT AUTO_INCREMENT PRIMARY KEY,
    farm_name VARCHAR(255),
    farm_code VARCHAR(255),
    linkman VARCHAR(255),
    phone VARCHAR(255),
    remark VARCHAR(255),
    add_time DATETIME,
    area_name VARCHAR(255),
    area_code VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS biz_device_register (
    id INT AUTO_INCREMENT PRIMARY KEY,
    chip_id VARCHAR(255),
    device_code VARCHAR(255),
    farm_code VARCHAR(255),
    farm_name VARCHAR(255),
    register_date DATETIME,
    server_ip VARCHAR(255),
    server_port VARCHAR(255),
    first_time DATETIME,
    last_time DATETIME,
    remark VARCHAR(255),
    ask_times INT,
    first_time_answer DATETIME,
    last_time_answer DATETIME,
    answer_times INT
);

CREATE TABLE IF NOT EXISTS biz_device_registered_flow (
    id INT AUTO_INCREMENT PRIMARY KEY,
    chip_id VARCHAR(255),
    device_code VARCHAR(255),
    client_ip VARCHAR(255),
    farm_code VARCHAR(255),
    add_time DATETIME
);

CREATE TABLE IF NOT EXISTS biz_device_answer_flow (
    id INT AUTO_INCREMENT PRIMARY KEY,
    chip_id VARCHAR(255),
    device_code VARCHAR(255),
    answer VARCHAR(255),
    farm_code VARCHAR(255),
    add_time DATETIME
);

CREATE TABLE IF NOT EXISTS biz_device_unregistered (
    id INT AUTO_INCREMENT PRIMARY KEY,
    chip_id VARCHAR(255),
    first_time DATETIME,
    last_time DATETIME,
    ask_times INT,
    farm_code VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS biz_device_unregistered_flow (
    id INT AUTO_INCREMENT PRIMARY KEY,
    chip_id VARCHAR(255),
    farm_code VARCHAR(255),
    add_time DATETIME
);

CREATE TABLE IF NOT EXISTS biz_raw_data (
    id INT AUTO_INCREMENT PRIMARY KEY,
    ask_cmd TEXT,
    add_time DATETIME
);

CREATE TABLE IF NOT EXISTS biz_transfer_history (
    id INT AUTO_INCREMENT PRIMARY KEY
);
