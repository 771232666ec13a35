/*
 * Entity holding only a database-generated id; MyBatis-Plus maps the class name to the table
 * biz_transfer_history by default.
 */
package com.selrivik.center.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.io.Serializable;

import lombok.Data;

@Data
public class BizTransferHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
}
