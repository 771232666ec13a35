/*
 * Provides the standard MyBatis-Plus create, read, update and delete methods for
 * BizTransferHistory records through BizTransferHistoryMapper, exposed as a Spring bean
 * implementing BizTransferHistoryService.
 */
package com.selrivik.center.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.center.mapper.BizTransferHistoryMapper;
import com.selrivik.center.pojo.BizTransferHistory;
import com.selrivik.center.service.BizTransferHistoryService;

import org.springframework.stereotype.Service;

@Service
public class BizTransferHistoryServiceImpl extends ServiceImpl<BizTransferHistoryMapper, BizTransferHistory> implements BizTransferHistoryService {
}
