/*
 * A single lookup keyed by run environment and IP type, returning a plain string rather than a
 * ServerAddress.
 */
package qrom.component.wup.transport;

import TRom.common.EIPType;

import qrom.component.wup.base.RunEnvType;

/**
 * Gives the address ("host:port") to use for a kind of server in an environment, or null.
 */
public interface ITransportRouter {
    String getAddress(RunEnvType runEnv, EIPType ipType);
}
