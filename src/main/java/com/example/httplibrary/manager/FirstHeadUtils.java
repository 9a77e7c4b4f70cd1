/*
 * Keeps one process-wide flag in a static field, so every instance reads and writes the same
 * value.
 */
package com.example.httplibrary.manager;

public class FirstHeadUtils {
    // HTTP请求头维护类
    private static Boolean head = false;

    /**
     * 设置请求头是否是需要密码
     */
    public void setHead(Boolean head){
        FirstHeadUtils.head = head;
    }
    public Boolean getHeader(){
        return head;
    }
}
