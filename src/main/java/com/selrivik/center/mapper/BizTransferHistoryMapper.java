package com.selrivik.center.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.selrivik.center.pojo.BizTransferHistory;

/**
 * <p>
 * 迁移历史表 Mapper 接口
 * </p>
 *
 */
public interface BizTransferHistoryMapper extends BaseMapper<BizTransferHistory> {

}
