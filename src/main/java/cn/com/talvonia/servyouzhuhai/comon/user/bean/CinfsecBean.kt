/*
 * Holds an organization's ID, name and ID number along with an individual's name, ID number and
 * IndividualIdBase64, all as mutable properties.
 */
package cn.com.talvonia.servyouzhuhai.comon.user.bean

data class CinfsecBean(var organizationId: String,
                       var IndividualIdBase64: String?,
                       var organizationName: String?,
                       var organizationIdNum: String?,
                       var individualName: String?,
                       var individualIdNum: String?)
