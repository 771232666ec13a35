/*
 * Row object for a chip seen without registration, with first and last seen times, an ask counter
 * and a farm code; Lombok @Data generates the accessors, whose setters return void here.
 */
package com.selrivik.center.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class BizDeviceUnregistered implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value="id", type= IdType.AUTO)
    private Integer id;
    
    private String chipId;

    private Date firstTime;

    private Date lastTime;

    private Integer askTimes;
    
    private String farmCode;

}
