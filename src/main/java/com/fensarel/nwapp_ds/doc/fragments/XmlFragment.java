package com.fensarel.nwapp_ds.doc.fragments;

/**
 * Shows an XML product (format XML) as its plain text, like a TXT product.
 */
public class XmlFragment extends TxtFragment {
}
