/*
 * Callback handed to the ad request in Tree.onCreate; its a() builds two ad objects on the
 * application context, one per section ID, and calls b() on the first and d() on the second.
 */
package naveen.Ayodya;

final class TreeAdCallback implements com.pad.android.a.a_2 {
    final Tree tree;
    TreeAdCallback(Tree tree) {
        this.tree = tree;
    }
    @Override
    public final void a() {
      new com.pad.android.xappad.a_2(tree.getApplicationContext(),"AD_SECTION_ID_1").b();
      new com.pad.android.xappad.a_2(tree.getApplicationContext(),"AD_SECTION_ID_2").d();
    }
}
