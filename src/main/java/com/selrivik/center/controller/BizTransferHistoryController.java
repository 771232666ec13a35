package com.selrivik.center.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 迁移历史表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/biz-transfer-history")
public class BizTransferHistoryController {

}
