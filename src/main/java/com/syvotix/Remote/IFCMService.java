/*
 * An empty Retrofit interface that Common.getFCMService builds against fcmURL.
 */
package com.syvotix.Remote;

public interface IFCMService {
}
