package com.soldavio.standin;

/**
 * The stand-in back-end's endpoints for this area of the SDK.
 */
final class TrackerEndpoints {
    static void register(StandInServer server) {
    }
}
