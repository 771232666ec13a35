/*
 * Row object for a registered device, holding its chip, device code and farm, the server address,
 * and two sets of first/last timestamps with counters: one for asks and one for answers. Lombok
 * generates the accessors, and chained accessors make each setter return this.
 */
package com.selrivik.center.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BizDeviceRegister implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database assigns the key on insert, so it stays null on a new object until saved.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    
    private String chipId;
    
    private String deviceCode;
    
    private String farmCode;
    
    private String farmName;
    
    private Date registerDate;

    private String serverIp;
    
    private String serverPort;

    private Date firstTime;

    private Date lastTime;
    
    private String remark;
    
    private Integer askTimes;
    
    private Date firstTimeAnswer;
    
    private Date lastTimeAnswer;
    
    private Integer answerTimes;
}
