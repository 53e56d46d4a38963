// Stand-in for the map SDK's location result type (a type only).
package com.baidu.location;

public class BDLocation {
}
