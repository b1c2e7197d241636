// Stand-in for Baidu Map SDK's CoordType (not served by any registry): the coordinate systems
// the map can work in.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
