// Stand-in for the QQ SDK's UiError (no registry serves it).
package com.tencent.tauth;

public class UiError {
}
