// BPS core stand-in: the platform's generic repository of entities, on the JPA EntityManager.
package bps.core.repository;

import bps.core.model.DBEntity;
import bps.core.model.DBPermanentEntity;
import bps.core.repository.common.Filter;
import bps.module.admin.model.User;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.hibernate.Hibernate;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class CommonRepository {

    @PersistenceContext
    private EntityManager em;

    public <T> List<T> all(Class<T> cls, Filter filter) {
        return all(cls, filter, null, true);
    }

    public <T> List<T> all(Class<T> cls, Filter filter, String order, boolean asc) {
        return query(cls, filter, order, asc).getResultList();
    }

    public <T> List<T> all(Class<T> cls, Filter filter, String order, boolean asc, Integer first, Integer max) {
        return query(cls, filter, order, asc).setFirstResult(first).setMaxResults(max).getResultList();
    }

    /** The first entity the filter matches, with the named associations loaded, or null. */
    public <T> T find(Class<T> cls, Filter filter, String... graphs) {
        List<T> found = query(cls, filter, null, true).setMaxResults(1).getResultList();
        return found.isEmpty() ? null : load(found.get(0), graphs);
    }

    public <T> T get(Class<T> cls, Long id) {
        return em.find(cls, id);
    }

    /** The entity with the named associations loaded. */
    public <T> T getStateful(Class<T> cls, Long id, String... graphs) {
        return load(em.find(cls, id), graphs);
    }

    public <T extends DBEntity> T saveGet(T entity) {
        if (entity.getId() == null) {
            em.persist(entity);
            return entity;
        }
        return em.merge(entity);
    }

    public <T extends DBEntity> T saveGet(T entity, User user) {
        return saveGet(entity);
    }

    public void save(DBEntity entity, User user) {
        saveGet(entity);
    }

    public void saveBulk(Collection<? extends DBEntity> entities) {
        entities.forEach(this::saveGet);
    }

    /** Marks a DBPermanentEntity deleted, removes any other. */
    public void delete(DBEntity entity) {
        if (entity instanceof DBPermanentEntity) {
            ((DBPermanentEntity) entity).setDeleted(true);
            em.merge(entity);
        } else {
            em.remove(em.contains(entity) ? entity : em.merge(entity));
        }
    }

    public void delete(Class<? extends DBEntity> cls, Long id, User user) {
        delete(em.find(cls, id));
    }

    public void delete(Class<? extends DBEntity> cls, Filter filter) {
        all(cls, filter).forEach(this::delete);
    }

    public <T> T acquireLock(Class<T> cls, Long id) {
        return em.find(cls, id, LockModeType.PESSIMISTIC_WRITE);
    }

    public EntityManager entityManager() {
        return em;
    }

    private <T> TypedQuery<T> query(Class<T> cls, Filter filter, String order, boolean asc) {
        Map<String, Object> params = new HashMap<>();
        TypedQuery<T> query = em.createQuery(
                filter.toJpql(em.getMetamodel().entity(cls).getName(), params, order, asc), cls);
        params.forEach(query::setParameter);
        return query;
    }

    private <T> T load(T entity, String... graphs) {
        if (entity != null) {
            for (String graph : graphs) {
                Hibernate.initialize(new BeanWrapperImpl(entity).getPropertyValue(graph));
            }
        }
        return entity;
    }
}
