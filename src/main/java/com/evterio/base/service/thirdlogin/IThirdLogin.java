/*
 * Empty third-party login service interface that declares no methods.
 */
package com.evterio.base.service.thirdlogin;

public interface IThirdLogin {
}
