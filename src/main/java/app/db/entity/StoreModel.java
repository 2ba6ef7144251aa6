/*
 * Builds the binary ObjectBox schema for the single GPPurchase entity and wraps it in a store
 * builder that ObjectBoxManager configures and opens. Ids and uids here pair with the ids in
 * GPPurchaseEntityInfo, so changing either side alone leaves the model and the runtime metadata
 * out of step.
 */
package app.db.entity;

import io.objectbox.ModelBuilder;

// Builds the ObjectBox model with the GPPurchase entity
public class StoreModel {
    public static io.objectbox.BoxStoreBuilder createPurchaseBox() {
        io.objectbox.BoxStoreBuilder builder = new io.objectbox.BoxStoreBuilder(buildModel());
        // Registers the runtime metadata so the store can create cursors and read ids for
        // GPPurchase objects.
        builder.entity(GPPurchaseEntityInfo.instance);
        return builder;
    }

    public static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last-id calls record the highest entity, index and relation ids together with their
        // long uids.
        modelBuilder.lastEntityId(2, 8102366351140499849L);
        modelBuilder.lastIndexId(2, 6617266534736352357L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("GPPurchase");
        entityBuilder.id(1, 7735098288070516320L);
        // The last property id, 11, and its uid equal those of currency below, the highest
        // property.
        entityBuilder.lastPropertyId(11, 1272348989263346286L);
        entityBuilder.flags(1);
        // Property ids 1 to 11 here are the same ids passed to the Property constants in
        // GPPurchaseEntityInfo, in the same order.
        ModelBuilder.PropertyBuilder idBuilder = entityBuilder.property("id", 6);
        idBuilder.id(1, 1656490801730619530L);
        idBuilder.flags(5);
        ModelBuilder.PropertyBuilder orderIdBuilder = entityBuilder.property("orderId", 9);
        orderIdBuilder.id(2, 3695991019802922836L);
        orderIdBuilder.flags(2048);
        // orderId is the only property given an index; the purchaseToken and productId lookups run
        // without one.
        orderIdBuilder.indexId(1, 8590596528937973249L);
        ModelBuilder.PropertyBuilder packageNameBuilder = entityBuilder.property("packageName", 9);
        packageNameBuilder.id(3, 3968948438852997067L);
        ModelBuilder.PropertyBuilder productIdBuilder = entityBuilder.property("productId", 9);
        productIdBuilder.id(4, 7978999308636226192L);
        ModelBuilder.PropertyBuilder purchaseTimeBuilder = entityBuilder.property("purchaseTime", 6);
        purchaseTimeBuilder.id(5, 4505416473842444151L);
        purchaseTimeBuilder.flags(4);
        ModelBuilder.PropertyBuilder purchaseTokenBuilder = entityBuilder.property("purchaseToken", 9);
        purchaseTokenBuilder.id(6, 8832068818531463475L);
        ModelBuilder.PropertyBuilder autoRenewingBuilder = entityBuilder.property("autoRenewing", 1);
        autoRenewingBuilder.id(7, 1676657319382906216L);
        autoRenewingBuilder.flags(4);
        ModelBuilder.PropertyBuilder stateBuilder = entityBuilder.property("state", 5);
        stateBuilder.id(8, 6235542140418426296L);
        stateBuilder.flags(4);
        ModelBuilder.PropertyBuilder purchaseStateBuilder = entityBuilder.property("purchaseState", 5);
        purchaseStateBuilder.id(9, 1752280665594540138L);
        purchaseStateBuilder.flags(4);
        ModelBuilder.PropertyBuilder priceBuilder = entityBuilder.property("price", 9);
        priceBuilder.id(10, 5044279133142175079L);
        ModelBuilder.PropertyBuilder currencyBuilder = entityBuilder.property("currency", 9);
        currencyBuilder.id(11, 1272348989263346286L);
        // entityDone must close the entity before build serializes the model.
        entityBuilder.entityDone();
        return modelBuilder.build();
    }
}
