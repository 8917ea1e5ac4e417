// Stand-in for the X5 SDK's ConsoleMessage: a page's console line (the app reads nothing of it).
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
}
