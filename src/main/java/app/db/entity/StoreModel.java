package app.db.entity;

import u3b43.u35f0.u3b43_2;

// Builds the ObjectBox model with the GPPurchase entity
public class StoreModel {
    /**
     * Wraps the model bytes and registers the GPPurchase entity info; ObjectBoxManager.init then
     * adds the context and builds the store.
     */
    public static u3b43.u35f0.u3b62_2 createPurchaseBox() {
        u3b43.u35f0.u3b62_2 builder = new u3b43.u35f0.u3b62_2(buildModel());
        builder.ᘖ(GPPurchaseEntityInfo.instance);
        return builder;
    }

    public static byte[] buildModel() {
        u3b43_2 modelBuilder = new u3b43_2();
        modelBuilder.ᘖ(2, 8102366351140499849L);
        modelBuilder.㭢(2, 6617266534736352357L);
        modelBuilder.㗰(0, 0L);
        u3b43_2.u1616_2 entityBuilder = modelBuilder.ᘖ("GPPurchase");
        entityBuilder.ᘖ(1, 7735098288070516320L);
        // The 11 and the long here repeat the values given to currency, the last property.
        entityBuilder.㭢(11, 1272348989263346286L);
        entityBuilder.ᘖ(1);
        // The second argument follows the Java type in GPPurchaseEntityInfo: 6 for long, 9 for
        // String, 1 for boolean, 5 for int. Property numbers 1 to 11 must stay in step with that
        // class.
        u3b43_2.u3b62_2 idBuilder = entityBuilder.ᘖ("id", 6);
        idBuilder.ᘖ(1, 1656490801730619530L);
        idBuilder.ᘖ(5);
        u3b43_2.u3b62_2 orderIdBuilder = entityBuilder.ᘖ("orderId", 9);
        orderIdBuilder.ᘖ(2, 3695991019802922836L);
        orderIdBuilder.ᘖ(2048);
        orderIdBuilder.㭢(1, 8590596528937973249L);
        u3b43_2.u3b62_2 packageNameBuilder = entityBuilder.ᘖ("packageName", 9);
        packageNameBuilder.ᘖ(3, 3968948438852997067L);
        u3b43_2.u3b62_2 productIdBuilder = entityBuilder.ᘖ("productId", 9);
        productIdBuilder.ᘖ(4, 7978999308636226192L);
        u3b43_2.u3b62_2 purchaseTimeBuilder = entityBuilder.ᘖ("purchaseTime", 6);
        purchaseTimeBuilder.ᘖ(5, 4505416473842444151L);
        purchaseTimeBuilder.ᘖ(4);
        u3b43_2.u3b62_2 purchaseTokenBuilder = entityBuilder.ᘖ("purchaseToken", 9);
        purchaseTokenBuilder.ᘖ(6, 8832068818531463475L);
        u3b43_2.u3b62_2 autoRenewingBuilder = entityBuilder.ᘖ("autoRenewing", 1);
        autoRenewingBuilder.ᘖ(7, 1676657319382906216L);
        autoRenewingBuilder.ᘖ(4);
        u3b43_2.u3b62_2 stateBuilder = entityBuilder.ᘖ("state", 5);
        stateBuilder.ᘖ(8, 6235542140418426296L);
        stateBuilder.ᘖ(4);
        u3b43_2.u3b62_2 purchaseStateBuilder = entityBuilder.ᘖ("purchaseState", 5);
        purchaseStateBuilder.ᘖ(9, 1752280665594540138L);
        purchaseStateBuilder.ᘖ(4);
        u3b43_2.u3b62_2 priceBuilder = entityBuilder.ᘖ("price", 9);
        priceBuilder.ᘖ(10, 5044279133142175079L);
        u3b43_2.u3b62_2 currencyBuilder = entityBuilder.ᘖ("currency", 9);
        currencyBuilder.ᘖ(11, 1272348989263346286L);
        entityBuilder.㗰();
        // These bytes are passed to the store builder in createPurchaseBox.
        return modelBuilder.ᘖ();
    }
}
