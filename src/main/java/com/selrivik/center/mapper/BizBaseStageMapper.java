/*
 * Gives the service MyBatis-Plus CRUD and paging queries on BizBaseStage rows.
 */
package com.selrivik.center.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.center.pojo.BizBaseStage;

public interface BizBaseStageMapper extends BaseMapper<BizBaseStage> {
}
