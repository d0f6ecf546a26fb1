package com.valdanix.util.mongo;

import java.io.Serializable;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.repository.query.MongoEntityInformation;
import org.springframework.data.mongodb.repository.support.SimpleMongoRepository;

/**
 * Stand-in for the maker's framework: the base class of every BaseMongoRepository.
 */
public class BaseMongoRepositoryImpl<T, ID extends Serializable> extends SimpleMongoRepository<T, ID>
        implements BaseMongoRepository<T, ID> {

    private final MongoEntityInformation<T, ID> entityInformation;

    private final MongoOperations mongoOperations;

    public BaseMongoRepositoryImpl(MongoEntityInformation<T, ID> entityInformation, MongoOperations mongoOperations) {
        super(entityInformation, mongoOperations);
        this.entityInformation = entityInformation;
        this.mongoOperations = mongoOperations;
    }

    @Override
    public Page<T> find(Query query) {
        return new PageImpl<>(findList(query));
    }

    @Override
    public Page<T> find(Query query, Pageable pageable) {
        // Counted first: with() adds the page's skip and limit to the query itself.
        long total = mongoOperations.count(query, entityInformation.getJavaType(), entityInformation.getCollectionName());
        return new PageImpl<>(findList(query.with(pageable)), pageable, total);
    }

    private List<T> findList(Query query) {
        return mongoOperations.find(query, entityInformation.getJavaType(), entityInformation.getCollectionName());
    }
}
