/*
 * Response for a delete action that adds no fields or parsing beyond ResponseBase.
 */
package com.cyvinia.tech.project.response.action;

import com.solrevik.comlib.ResponseBase;

public class SimpleDeleteResponse extends ResponseBase
{
	
}
