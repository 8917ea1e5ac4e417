// Stand-in for the X5 SDK's WebResourceError: a failed load (the app reads nothing of it).
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
}
