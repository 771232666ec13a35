package com.selrivik.center.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.selrivik.center.pojo.BizTransferHistory;

/**
* 描述：数据转发历史记录表服务接入
*/
public interface BizTransferHistoryService extends IService<BizTransferHistory> {}
