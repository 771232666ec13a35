/*
 * An ask record for an unregistered chip: only the chip, a farm code and addTime, with no device
 * code or client IP; the database generates id.
 */
package com.selrivik.center.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class BizDeviceUnregisteredFlow implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private String chipId;

    private String farmCode;

    private Date addTime;
}
