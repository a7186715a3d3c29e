/*
 * Response for an edit action that adds no fields or parsing beyond ResponseBase.
 */
package com.cyvinia.tech.project.response.action;

import com.solrevik.comlib.ResponseBase;

public class SimpleEditResponse extends ResponseBase
{
	
}
