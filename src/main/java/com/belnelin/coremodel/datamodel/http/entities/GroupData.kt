package com.belnelin.coremodel.datamodel.http.entities

/**
 * The hot groups and the joined groups of GroupChatResult are groups as GroupInfoData holds them.
 */
typealias HotGroupData = GroupInfoData

typealias JoinedGroupData = GroupInfoData
