// Stand-in for the QQ open SDK's Tencent entry class (a type only).
package com.tencent.tauth;

public class Tencent {
}
