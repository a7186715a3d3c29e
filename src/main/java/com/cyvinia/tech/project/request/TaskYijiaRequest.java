/*
 * Task request for the yjmachinelist endpoint of a need; it adds only its path.
 */
package com.cyvinia.tech.project.request;

/**
 * 意价
 *
 */
public class TaskYijiaRequest extends TaskBaseRequest {


    @Override
    public String getPath() {
        return "gtask/yjmachinelist";
    }
}
