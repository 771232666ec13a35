/*
 * A farm: its name and code, the contact fields linkman, phone and remark, addTime, and its area
 * stored as both areaName and areaCode; the database generates id on insert.
 */
package com.selrivik.center.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class BizFarm implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private String farmName;

    private String farmCode;

    private String linkman;

    private String phone;

    private String remark;

    private Date addTime;

    private String areaName;

    private String areaCode;
}
