package com.selrivik.center.vo;

import java.util.List;

import lombok.Data;

/**
 * One node of the area tree: an area and the areas whose parentCode is its code.
 */
@Data
public class BaseAreaVo {

    private String code;

    private String name;

    private String parentCode;

    /**
     * Child nodes share this shape, so the tree nests to any depth.
     */
    private List<BaseAreaVo> childBaseAreaVo;
}
