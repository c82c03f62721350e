/*
 * Empty service interface that declares no methods.
 */
package com.evterio.base.service.dynamic;

public interface IDynamic {
}
