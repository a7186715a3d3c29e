/*
 * Abstract base for the task-list requests; it adds the needid field that its subclasses share on
 * top of HLLAuthRequest.
 */
package com.cyvinia.tech.project.request;

public abstract class TaskBaseRequest extends HLLAuthRequest {

    public String needid;

}
