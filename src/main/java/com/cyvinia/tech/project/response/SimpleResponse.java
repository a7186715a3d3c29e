package com.cyvinia.tech.project.response;

import com.solrevik.comlib.ResponseBase;

/**
 * Adds nothing to ResponseBase; it uses only the base parsing.
 */
public class SimpleResponse extends ResponseBase{
}
