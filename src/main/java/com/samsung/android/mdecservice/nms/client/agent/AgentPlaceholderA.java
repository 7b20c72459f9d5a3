/*
 * Declares a public final class in the agent package with no members.
 */
package com.samsung.android.mdecservice.nms.client.agent;

public final class AgentPlaceholderA {
}
