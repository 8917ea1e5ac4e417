// Stand-in for the MSA OAID SDK's (com.bun.miitmdid) error codes; callers only check that it is
// there (Class.forName). The stand-in's InitSdk always succeeds.
package com.bun.miitmdid.core;

public class ErrorCode {
}
