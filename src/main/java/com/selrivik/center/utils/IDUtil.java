/*
 * Turns a JSON id payload into a list of integers for batch deletes.
 */
package com.selrivik.center.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class IDUtil {

    // Reads a JSON object whose "ids" field holds comma-separated integer ids
    public List<Integer> convert(String idSet){
        JSONObject idsJo = JSONObject.parseObject(idSet);
        String ids = idsJo.getString("ids");
        List<Integer> idList = new ArrayList<Integer>();
        // A payload of "1,2" gives [1, 2]; padded values such as "1, 2" make parseInt throw.
        String[] idsArray = ids.split(",");
        for(String id : idsArray){
            idList.add(Integer.parseInt(id));
        }

        return idList;
    }
}
