/*
 * Application entry point; all of its startup behaviour is inherited unchanged from
 * ChannelProxyApplication.
 */
package demo;

import com.zk.chameleon.channel.ChannelProxyApplication;

public class SDKApplication extends ChannelProxyApplication {
}
