/*
 * Maps a row of outletdb.layout to a layout for one date and area, holding a template id and its
 * resources as raw XML text. getResources parses that XML into LayoutResource objects on every
 * call instead of keeping a parsed list, so changes to the returned objects are not written back
 * to resourcesXml.
 */
package com.ro.lib.outlet.entity;

import com.ro.lib.data.BaseEntity;
import com.ro.lib.data.crud.Crud;
import com.ro.lib.data.crud.CrudField;
import com.ro.lib.outlet.domain.LayoutResource;
import com.ro.lib.outlet.domain.LayoutResourceXMLUtils;

import java.util.List;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.joda.time.LocalDate;

@Entity
@Table(name = "layout", schema = "outletdb")
@GenericGenerator(name = "IdGenerator", strategy = "com.ro.lib.data.IdGenerator")
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ro_single_cache_store")
@Data
@ToString(of = {"id"})
@Crud(name = "Layout")
public class LayoutEntity extends BaseEntity {
  @Id
  @Column(name = "layout_id")
  @GeneratedValue(generator = "IdGenerator")
  private long id;

  // The column definition and its default only take effect when the schema is generated from this
  // entity.
  @Column(name = "date", columnDefinition = "DATE DEFAULT 0")
  @CrudField(value = "Date", type = CrudField.FieldsType.DATE_PICKER)
  private LocalDate date;

  // A plain id rather than a mapped relation, so it defaults to 0 and nothing checks that the
  // template exists.
  @Column(name = "template_id")
  private long templateId;

  // Stored as unparsed TEXT and edited in the form as raw XML; it may be null.
  @Column(name = "resources_xml", columnDefinition = "TEXT DEFAULT NULL")
  @CrudField(value = "Resources xml", type = CrudField.FieldsType.XML_EDITOR)
  private String resourcesXml;

  // ManyToOne fetches eagerly by default, so the area loads with each layout.
  @ManyToOne
  @JoinColumn(name = "area_id")
  @CrudField(value = "Area", type = CrudField.FieldsType.DEFAULT_PARENT)
  private AreaEntity area;
  
  // A wrapper Long, so null means no source was recorded.
  @Column(name = "update_source")
  @CrudField(value = "Update source")
  private Long updateSource;

  public List<? extends LayoutResource> getResources() {
    return LayoutResourceXMLUtils.getLayoutResourceListFromXML(resourcesXml);
  }

}
