package com.lanvatia;

/**
 * 引擎空持有者
 */
class EmptyHolder {
}
