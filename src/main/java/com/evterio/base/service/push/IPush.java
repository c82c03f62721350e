/*
 * Push service contract with a single init call that takes no arguments.
 */
package com.evterio.base.service.push;

public interface IPush {

    void init();
}
