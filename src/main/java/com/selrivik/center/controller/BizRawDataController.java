package com.selrivik.center.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * The controller of biz raw data.
 *
 */
@RestController
@RequestMapping(value = "/bizRawData")
public class BizRawDataController {

}
