/*
 * Runs a() by passing two byte values to g.access$4800 under the numbers 1 and 20, the first an
 * encrypted string form of q_2, then calls f.a().
 */
package com.igexin.push.core.b;

import com.igexin.push.util.EncryptUtils;

class aa extends com.igexin.push.b.d {
  final g a;
  
  aa(g outer) {
    this.a = outer;
  }
  
  @Override
  public void a() {
    g.access$4800(g.a(), this.c_3, 1, EncryptUtils.getBytesEncrypted(String.valueOf(com.igexin.push.core.g.q_2).getBytes()));
    g.access$4800(g.a(), this.c_3, 20, g.access$4900(this.a, com.igexin.push.core.g.r));
    com.igexin.push.util.f.a();
  }
}
