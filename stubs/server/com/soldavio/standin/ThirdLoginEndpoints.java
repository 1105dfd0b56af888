package com.soldavio.standin;

/**
 * The stand-in back-end's endpoints for this area of the SDK.
 */
final class ThirdLoginEndpoints {
    static void register(StandInServer server) {
    }
}
