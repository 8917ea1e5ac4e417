// Stand-in for the MSA OAID SDK's (com.bun.supplier) id holder.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
